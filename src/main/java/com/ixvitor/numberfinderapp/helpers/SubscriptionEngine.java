/*
 * Process-wide holder of whether the user is pro. setSubscription stores the flag and pushes it
 * through a PublishSubject, so only observers already subscribed see the change. Anything that
 * subscribes later must read isPro.
 */
package com.ixvitor.numberfinderapp.helpers;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class SubscriptionEngine {
    private final static SubscriptionEngine instance=new SubscriptionEngine();
    Subject<Boolean> subscriptionSubject= PublishSubject.<Boolean>create();

    public static SubscriptionEngine getInstance(){
        return instance;
    }

    boolean pro;
    private SubscriptionEngine(){

    }

    public void setSubscription(boolean pro){
        this.pro=pro;
        subscriptionSubject.onNext(pro);
    }
    public boolean isPro(){
        return pro;
    }

    public Subject<Boolean> getSubscriptionSubject(){
        return subscriptionSubject;
    }

}

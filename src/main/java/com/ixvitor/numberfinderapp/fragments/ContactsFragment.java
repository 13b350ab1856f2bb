/*
 * Lists the device contacts once READ_CONTACTS is granted; otherwise it shows a permission frame
 * whose button opens the app settings or requests the permission. On resume, BaseFragment first
 * runs setTexts and then evaluateViews runs, which picks the visible frame and starts
 * loadContacts. The load reads the contacts on the io scheduler, binds them to a ContactsAdapter
 * carrying searchListener and then hides the progress frame. onPause cancels a load that is still
 * running.
 */
package com.ixvitor.numberfinderapp.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v13.app.FragmentCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.NumberFinderApplication;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.adapters.ContactsAdapter;
import com.ixvitor.numberfinderapp.adapters.SearchListener;
import com.ixvitor.numberfinderapp.helpers.DeviceDataHelper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ContactsFragment extends BaseFragment implements FragmentCompat.OnRequestPermissionsResultCallback {

    private RecyclerView contactsList;

    private TextView titleView;

    private FrameLayout progressFrame;

    private ContactsAdapter adapter;

    /**
     * Passed to every ContactsAdapter built in loadContacts; it is set only by newInstance, not
     * stored in the arguments.
     */
    SearchListener searchListener;

    /**
     * Non-null and not disposed means a load is running; loadContacts and cancelLoading both test
     * this.
     */
    Disposable loadDisposable;
    private LinearLayout permissionFrame;
    private Button permissionButton;
    private TextView permissionText;

    /**
     * The Bundle stays empty; the listener is held in a plain field.
     */
    public static ContactsFragment newInstance(final SearchListener searchListener) {

        Bundle arguments = new Bundle();

        ContactsFragment fragment = new ContactsFragment();
        fragment.searchListener = searchListener;
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_contact, container, false);

        contactsList = (RecyclerView) view.findViewById(R.id.list);
        titleView = (TextView) view.findViewById(R.id.title);
        progressFrame = (FrameLayout) view.findViewById(R.id.progressFrame);
        permissionButton = (Button) view.findViewById(R.id.permissionButton);
        permissionFrame =  (LinearLayout) view.findViewById(R.id.permissionFrame);
        permissionText = (TextView) view.findViewById(R.id.permissionText);

        permissionButton.setOnClickListener((v) -> {
            // This uses the same strict "> M" check as setPermissionTexts, so the "go to settings"
            // label and this action go together. On API 23 and below the "allow" tap asks for the
            // permission, and the answer comes back with request code 95.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 95);
            }
        });

        // The layout manager is set once; each load replaces only the adapter.
        contactsList.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    private void showProgress(){
        // The null check lets this run before onCreateView has bound progressFrame.
        if(progressFrame != null ){
            progressFrame.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress(){
        if(progressFrame != null ){
            progressFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // super.onResume already ran setTexts, so updateTitle runs a second time in evaluateViews.
        super.onResume();
        evaluateViews();
    }

    @Override
    protected void setTexts() {
        updateTitle();
        setPermissionTexts();

    }

    private void setPermissionTexts() {
        // Only the button label differs: above API 23 it points to settings, otherwise it asks to
        // allow, matching the click handler.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
        {
            permissionText.setText(getLocalString("main_contacts_permission_warn"));
            permissionButton.setText(getLocalString("main_contacts_goto_settings"));

        }else{
            permissionText.setText(getLocalString("main_contacts_permission_warn"));
            permissionButton.setText(getLocalString("main_contacts_allow"));

        }
    }

    /**
     * Also called from onRequestPermissionsResult, so the views are re-checked after the
     * permission dialog answers.
     */
    public void evaluateViews() {
        updateTitle();

        if(hasContactsPermission()){
            // The list is shown at once while the progress frame covers the ongoing load.
            loadContacts();
            contactsList.setVisibility(View.VISIBLE);
            permissionFrame.setVisibility(View.GONE);
        }else{
            contactsList.setVisibility(View.GONE);
            permissionFrame.setVisibility(View.VISIBLE);
        }
    }

    private void updateTitle() {
        if(hasContactsPermission()){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(getLocalString("main_contacts_title"));
        }else{
            titleView.setVisibility(View.GONE);
        }
    }

    private boolean hasContactsPermission() {
        // Needs an attached fragment, since the check runs against getActivity().
        return PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The synchronized guard makes a second call during a running load a no-op, for example a
     * permission result arriving while the onResume load is still running.
     */
    private synchronized void loadContacts() {

        if(loadDisposable != null && !loadDisposable.isDisposed()){
            return ;
        }

        showProgress();

        // Emits the whole contact list as one item, then completes.
        loadDisposable = Flowable.create((FlowableEmitter<List> emitter) -> {
            emitter.onNext(DeviceDataHelper.getDeviceContactsList(NumberFinderApplication.getInstance()));
            emitter.onComplete();
        }, BackpressureStrategy.DROP)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((list)->{
            // A null or empty list clears the adapter instead of binding an empty one.
            if(list!=null && list.size()>0){
                adapter = new ContactsAdapter(list, searchListener);
                contactsList.setAdapter(adapter);
            }else {
                contactsList.setAdapter(null);
            }
        }, (t)->{
            // On error the list is cleared and the progress frame hidden; on completion only the
            // progress frame is hidden.
            contactsList.setAdapter(null);
            cancelLoading();
        }, ()-> cancelLoading());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a running load; onResume starts it again.
        cancelLoading();
    }

    void cancelLoading(){
        // Hides progress even when no load is active; dispose runs only for a live subscription.
        hideProgress();
        if(loadDisposable != null && !loadDisposable.isDisposed()){
            loadDisposable.dispose();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 95, sent from the permission button, is handled; evaluateViews
        // re-reads the permission instead of looking at grantResults.
        switch (requestCode){
            case 95:
                evaluateViews();
            break;
        }

    }
}

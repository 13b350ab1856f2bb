package com.ixvitor.numberfinderapp.network.response;

import com.google.gson.annotations.SerializedName;
import com.ixvitor.numberfinderapp.models.RewardInfo;
import com.ixvitor.numberfinderapp.models.UserTag;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One looked-up number: the name found and the names ("tags") others saved it under. tags may
 * hold fewer entries than tagCount when the user may not see them all. Also the history entry,
 * so it sorts newest lastActivityDate first.
 */
public class SearchResponse implements Serializable, Comparable<SearchResponse> {
    @SerializedName("name")
    public String name;

    @SerializedName("phoneNumber")
    public String phoneNumber;

    @SerializedName("tagCount")
    public int tagCount;

    @SerializedName("tags")
    public List<UserTag> tags;

    @SerializedName("rewardInfo")
    public RewardInfo rewardInfo;

    @SerializedName("hasAwardedVideo")
    public boolean hasAwardedVideo;

    @SerializedName("lastActivityDate")
    public Date lastActivityDate;

    /**
     * Marks an ad row in the history list; never sent by the server.
     */
    public transient boolean isAd;

    @Override
    public int compareTo(SearchResponse other) {
        return other.lastActivityDate.compareTo(lastActivityDate);
    }
}

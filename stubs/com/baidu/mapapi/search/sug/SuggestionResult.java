// Stand-in for the Baidu map SDK's SuggestionResult: the suggested places for a keyword (none when nothing was found).
package com.baidu.mapapi.search.sug;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {
    private List<SuggestionInfo> suggestionList;

    public SuggestionResult() {
    }

    SuggestionResult(ERRORNO error) {
        super(error);
    }

    SuggestionResult(List<PoiInfo> places) {
        suggestionList = new ArrayList<>();
        for (PoiInfo place : places) {
            // District is never set here, so it stays null for suggestions built from places,
            // whereas the SDK fills it in from the server's answer.
            SuggestionInfo info = new SuggestionInfo();
            info.key = place.name;
            info.city = place.city;
            info.uid = place.uid;
            info.pt = place.location;
            suggestionList.add(info);
        }
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestionList;
    }

    public static class SuggestionInfo implements Parcelable {
        public String key;
        public String city;
        public String district;
        public String uid;
        public LatLng pt;

        public SuggestionInfo() {
        }

        protected SuggestionInfo(Parcel in) {
            key = in.readString();
            city = in.readString();
            district = in.readString();
            uid = in.readString();
            pt = in.readParcelable(LatLng.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(city);
            dest.writeString(district);
            dest.writeString(uid);
            dest.writeParcelable(pt, flags);
        }

        public static final Creator<SuggestionInfo> CREATOR = new Creator<SuggestionInfo>() {
            @Override
            public SuggestionInfo createFromParcel(Parcel in) {
                return new SuggestionInfo(in);
            }

            @Override
            public SuggestionInfo[] newArray(int size) {
                return new SuggestionInfo[size];
            }
        };
    }
}

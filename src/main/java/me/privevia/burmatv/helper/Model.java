/*
 * Holds one content entry as nine string fields with plain getters and setters. Extending ListItem
 * lets it sit in the adapter's mixed list beside headers, and being Serializable lets the adapter
 * hand a whole entry to WatchActivity as an intent extra.
 */
package me.privevia.burmatv.helper;

import java.io.Serializable;

public class Model extends ListItem implements Serializable {

    /**
     * Every field stays null until its setter runs, and no setter checks its input; the adapter
     * displays name, category, mLike and image.
     */
    private String mId, mName, mType, mCategorie, mSvr1, mSvr2, mLike, mImg, mDate;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmCategorie() {
        return mCategorie;
    }

    public void setmCategorie(String mCategorie) {
        this.mCategorie = mCategorie;
    }

    public String getmSvr1() {
        return mSvr1;
    }

    public void setmSvr1(String mSvr1) {
        this.mSvr1 = mSvr1;
    }

    public String getmSvr2() {
        return mSvr2;
    }

    public void setmSvr2(String mSvr2) {
        this.mSvr2 = mSvr2;
    }

    public String getmLike() {
        return mLike;
    }

    public void setmLike(String mLike) {
        this.mLike = mLike;
    }

    public String getmImg() {
        return mImg;
    }

    public void setmImg(String mImg) {
        this.mImg = mImg;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }
}

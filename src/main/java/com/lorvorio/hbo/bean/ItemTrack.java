package com.lorvorio.hbo.bean;

import android.util.Pair;

import java.io.Serializable;

public class ItemTrack implements Serializable
{
    private String text;
    private Pair<Integer, Integer> mPair;
    private String trackCode;
    private int orderIndex;

    public int getOrderIndex()
    {
        return orderIndex;
    }

    public Pair<Integer, Integer> getPair()
    {
        return mPair;
    }

    public String getText()
    {
        return text;
    }

    public String getTrackCode()
    {
        return trackCode;
    }

    public void setOrderIndex(int orderIndex)
    {
        this.orderIndex = orderIndex;
    }

    public void setPair(Pair<Integer, Integer> pair)
    {
        mPair = pair;
    }

    public void setText(String text, String trackCode)
    {
        this.text = text;
        this.trackCode = trackCode;
    }
}

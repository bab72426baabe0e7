/*
 * Serializable text/track-code pair with an order index and an optional integer Pair. The Pair is
 * stored outside default serialization and written by hand.
 */
package com.lorvorio.hbo.bean;

import android.util.Pair;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ItemTrack implements Serializable
{
    private String text;
    /**
     * android.util.Pair is not Serializable, so it is transient and handled by writeObject and
     * readObject.
     */
    private transient Pair<Integer, Integer> mPair;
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

    /**
     * Text and track code are always set together. There is no separate setter for either.
     */
    public void setText(String text, String trackCode)
    {
        this.text = text;
        this.trackCode = trackCode;
    }

    /**
     * Writes a presence flag, then the two Integers. readObject must consume them in this exact
     * order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
        out.writeBoolean(mPair != null);
        if (mPair != null)
        {
            out.writeObject(mPair.first);
            out.writeObject(mPair.second);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // When the flag is false the Pair is not rebuilt and stays null, matching the null written
        // out.
        if (in.readBoolean())
        {
            Integer first = (Integer) in.readObject();
            Integer second = (Integer) in.readObject();
            mPair = new Pair<>(first, second);
        }
    }
}

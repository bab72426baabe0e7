/*
 * Serializable holder for one availability record: two time strings, an id and a firstBurst flag,
 * with plain accessors and no parsing or validation.
 */
package com.lorvorio.hbo.bean;

import java.io.Serializable;

public class AvailabilityBean implements Serializable
{
    /**
     * Both bounds stay raw strings. Nothing here parses them or checks that from precedes to.
     */
    private String availableFrom;
    private String availableTo;
    private String _id;
    private boolean firstBurst;

    public String getAvailableFrom()
    {
        return availableFrom;
    }

    public String getAvailableTo()
    {
        return availableTo;
    }

    public String get_id()
    {
        return _id;
    }

    public boolean isFirstBurst()
    {
        return firstBurst;
    }

    public void setAvailableFrom(String availableFrom)
    {
        this.availableFrom = availableFrom;
    }

    public void setAvailableTo(String availableTo)
    {
        this.availableTo = availableTo;
    }

    public void setFirstBurst(boolean firstBurst)
    {
        this.firstBurst = firstBurst;
    }

    public void set_id(String _id)
    {
        this._id = _id;
    }
}

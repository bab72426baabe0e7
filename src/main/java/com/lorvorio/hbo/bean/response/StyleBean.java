/*
 * A small mutable holder of a type string and a flag that starts as true.
 */
package com.lorvorio.hbo.bean.response;

public class StyleBean {
    private String type;
    /**
     * Starts true, so an instance reports true until setMore(false) is called.
     */
    private boolean more = true;

    public boolean getMore() {
        return more;
    }

    public String getType() {
        return type;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Base for a local session binder registered under the session descriptor, together with a factory
 * that turns an IBinder into a Session.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.IInterface;

public abstract class SessionServiceStub extends com.google.android.gms.internal.cast.zzb implements Session {
    /**
     * A null binder gives null. An in-process binder that implements Session is returned directly,
     * and anything else is wrapped in a new SessionProxy.
     */
    public static Session asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.ISession");
        return queryLocalInterface instanceof Session ? (Session) queryLocalInterface : new SessionProxy(iBinder);
    }

    protected SessionServiceStub() {
        super("com.google.android.gms.cast.framework.ISession");
    }
}

/*
 * Runs an API call on a client and turns remote failures into a failed result. b unwraps an
 * adapter-wrapped client and hands it to the subclass's a(A). A RemoteException becomes a Status
 * with code 8 and the exception's message, which is passed to c(Status). A DeadObjectException is
 * reported the same way and then rethrown.
 */
package com.google.android.gms.common.api.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.SimpleClientAdapter;

public abstract class BaseImplementation$ApiMethodImpl<R extends Result, A extends Api.AnyClient> extends BasePendingResult<R> implements BaseImplementation$ResultHolder<R> {
    private final Api.AnyClientKey<A> q;
    private final Api<?> r;

    protected BaseImplementation$ApiMethodImpl(Api<?> api, GoogleApiClient googleapiclient) {
        super((GoogleApiClient) Preconditions.a(googleapiclient, "GoogleApiClient must not be null"));
        Preconditions.a(api, "Api must not be null");
        this.q = (Api.AnyClientKey<A>) api.a();
        this.r = api;
    }

    private void a(RemoteException remoteexception) {
        c(new Status(8, remoteexception.getLocalizedMessage(), null));
    }

    public final void b(A client) throws DeadObjectException {
        // A SimpleClientAdapter is swapped for the value of its w(); any other client is used as
        // given.
        com.google.android.gms.common.api.Api.AnyClient anyclient = client instanceof SimpleClientAdapter ? ((SimpleClientAdapter) client).w() : client;
        try {
            // Never runs; lets the try block be seen as throwing DeadObjectException
            if (false) {
                throw (DeadObjectException) null;
            }
            a((A) anyclient);
            return;
        } catch (DeadObjectException ex) {
            a(ex);
            throw ex;
        } catch (RemoteException ex) {
            a(ex);
            return;
        }
    }

    /**
     * Empty hook, reached from c(Status) with the built result; subclasses may override it.
     */
    protected void c(R result) {
    }

    protected abstract void a(A client);

    public final void c(Status status) {
        Preconditions.a(!status.u(), "Failed result must not be success");
        R r = a(status);
        a(r);
        this.c((R) r);
    }

}

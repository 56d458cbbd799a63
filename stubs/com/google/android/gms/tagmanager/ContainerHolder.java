// Stand-in for com.google.android.gms.tagmanager.ContainerHolder (play-services-tagmanager is not
// served): the type only; the app stores a holder and calls nothing on it.
package com.google.android.gms.tagmanager;

public interface ContainerHolder {
}

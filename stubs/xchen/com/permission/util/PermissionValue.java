// Stand-in for the permission library's value holder, which no registry serves: it keeps whether
// the phone permission has been asked for.
package xchen.com.permission.util;

public final class PermissionValue {
    public static final PermissionValue INSTANCE = new PermissionValue();

    private boolean phonePermissionRequested;

    public void setPhonePermissionRequested(boolean requested) {
        phonePermissionRequested = requested;
    }
}

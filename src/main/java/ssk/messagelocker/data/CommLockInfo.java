/*
 * Holds one row of the COMM_LOCK_INFO table, a package name and two flags, in plain fields.
 * CommLockInfoDao reads and writes these fields through the getters and setters when it binds
 * statements and reads cursors.
 */
package ssk.messagelocker.data;

/** A locked app, stored in the "commlockinfo" database by CommLockInfoDao. */
public class CommLockInfo {
    /**
     * Null until the row is inserted. CommLockInfoDao.updateKeyAfterInsert then sets it to the new
     * row id, and hasKey treats null as not yet stored.
     */
    private Long id;
    private String packageName;
    private boolean isLocked;
    private boolean isActive;

    public CommLockInfo(Long id, String packageName, boolean isLocked, boolean isActive) {
        this.id = id;
        this.packageName = packageName;
        this.isLocked = isLocked;
        this.isActive = isActive;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }
}

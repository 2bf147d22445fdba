/*
 * Names Android permission strings as constants and collects them into one array per permission
 * group. isLocationPermission checks a single name against the fine and coarse location constants.
 * The nested PermissionGroups class reuses those same constants, so a group array and the single
 * constants always hold identical strings. Nothing is computed at run time except that one
 * case-insensitive comparison.
 */
package app.permission;

public final class Permissions {

    public static final String readPhoneState = "android.permission.READ_PHONE_STATE";
    public static final String getAccounts = "android.permission.GET_ACCOUNTS";
    public static final String receiveMms = "android.permission.RECEIVE_MMS";
    public static final String processOutgoingCalls = "android.permission.PROCESS_OUTGOING_CALLS";
    public static final String camera = "android.permission.CAMERA";
    public static final String sendSms = "android.permission.SEND_SMS";
    public static final String readSms = "android.permission.READ_SMS";
    public static final String bodySensors = "android.permission.BODY_SENSORS";
    public static final String readCallLog = "android.permission.READ_CALL_LOG";
    public static final String useSip = "android.permission.USE_SIP";
    public static final String readExternalStorage = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String writeContacts = "android.permission.WRITE_CONTACTS";
    public static final String readContacts = "android.permission.READ_CONTACTS";
    public static final String recordAudio = "android.permission.RECORD_AUDIO";
    public static final String writeCallLog = "android.permission.WRITE_CALL_LOG";
    public static final String writeCalendar = "android.permission.WRITE_CALENDAR";
    public static final String readCalendar = "android.permission.READ_CALENDAR";
    public static final String callPhone = "android.permission.CALL_PHONE";
    public static final String receiveSms = "android.permission.RECEIVE_SMS";
    public static final String writeExternalStorage = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String accessFineLocation = "android.permission.ACCESS_FINE_LOCATION";
    public static final String manageExternalStorage = "android.permission.MANAGE_EXTERNAL_STORAGE";
    /**
     * Unlike every other constant here, this name sits in the voicemail namespace rather than
     * android.permission.
     */
    public static final String addVoicemail = "com.android.voicemail.permission.ADD_VOICEMAIL";
    public static final String receiveWapPush = "android.permission.RECEIVE_WAP_PUSH";
    public static final String accessCoarseLocation = "android.permission.ACCESS_COARSE_LOCATION";

    /**
     * This is true only for the two location names, in any letter case, so
     * "ANDROID.PERMISSION.ACCESS_FINE_LOCATION" matches. The constant is the receiver and
     * equalsIgnoreCase returns false for a null argument, so null yields false rather than
     * throwing.
     */
    public static boolean isLocationPermission(String permission) {
        return accessFineLocation.equalsIgnoreCase(permission) || accessCoarseLocation.equalsIgnoreCase(permission);
    }

    /**
     * Each array lists the permissions of one group by referring to the constants above.
     */
    public static final class PermissionGroups {

        /**
         * readPhoneState appears only here and is not part of phoneGroup.
         */
        public static final String[] phoneStateGroup = new String[]{
                Permissions.readPhoneState
        };

        public static final String[] microphoneGroup = new String[]{
                Permissions.recordAudio
        };

        /**
         * Six entries, including addVoicemail from the voicemail namespace.
         */
        public static final String[] phoneGroup = new String[]{
                Permissions.callPhone, Permissions.readCallLog, Permissions.writeCallLog,
                Permissions.addVoicemail, Permissions.useSip, Permissions.processOutgoingCalls
        };

        /**
         * manageExternalStorage belongs to no group; only the read and write storage names are
         * listed.
         */
        public static final String[] storageGroup = new String[]{
                Permissions.readExternalStorage,
                Permissions.writeExternalStorage
        };

        public static final String[] calendarGroup = new String[]{
                Permissions.readCalendar, Permissions.writeCalendar
        };

        /**
         * These are the same two names isLocationPermission tests, in fine-then-coarse order.
         */
        public static final String[] locationGroup = new String[]{
                Permissions.accessFineLocation,
                Permissions.accessCoarseLocation
        };

        /**
         * getAccounts is grouped together with the two contacts permissions.
         */
        public static final String[] contactsGroup = new String[]{
                Permissions.readContacts, Permissions.writeContacts, Permissions.getAccounts
        };

        /**
         * Five messaging permissions, covering SMS, WAP push and MMS.
         */
        public static final String[] smsGroup = new String[]{
                Permissions.sendSms, Permissions.receiveSms, Permissions.readSms,
                Permissions.receiveWapPush, Permissions.receiveMms
        };

        public static final String[] cameraGroup = new String[]{
                Permissions.camera
        };

        public static final String[] sensorsGroup = new String[]{
                Permissions.bodySensors
        };
    }
}

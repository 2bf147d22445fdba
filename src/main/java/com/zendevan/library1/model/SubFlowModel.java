/*
 * Holds per-type sub-flow settings: phone, wx, qq and pwdReg each hold a PhoneConfigEntity, which
 * pairs a phoneBind entry with a pwdSet entry. Both entry types carry the same three int fields.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

public class SubFlowModel implements Serializable {


    /**
     * phone : {"phoneBind":{"process":"0","notice":"1","skip":"1"}}
     * wx : {"phoneBind":{"process":"1","notice":"1","skip":"1"},"pwdSet":{"process":"0","notice":"1","skip":"1"}}
     * qq : {"phoneBind":{"process":"1","notice":"1","skip":"1"},"pwdSet":{"process":"0","notice":"1","skip":"1"}}
     * pwdReg : {"phoneBind":{"process":"0","notice":"1","skip":"1"}}
     */

    public PhoneConfigEntity phone;
    public PhoneConfigEntity wx;
    public PhoneConfigEntity qq;
    public PhoneConfigEntity pwdReg;
    /**
     * process, notice and skip are ints and default to 0 until assigned.
     */
    public static class PhoneBindEntity implements Serializable{

        /**
         * process : 0
         * notice : 1
         * skip : 1
         */

        public int process;
        public int notice;
        public int skip;

    }

    public static class PwdSetEntity implements Serializable{

        /**
         * process : 0
         * notice : 1
         * skip : 1
         */

        public int process;
        public int notice;
        public int skip;
    }
    /**
     * pwdSet stays null for entries that carry only phoneBind, such as the phone and pwdReg
     * samples above.
     */
    public static class PhoneConfigEntity implements Serializable{
        /**
         * phoneBind : {"process":"0","notice":"1","skip":"1"}
         * pwdSet : {"process":"0","notice":"1","skip":"1"}
         */

        private PhoneBindEntity phoneBind;
        private PwdSetEntity pwdSet;

    }
}

/*
 * Stand-in for the analytics SDK's core, whose service can't be had: nothing is sent; what each
 * call records is kept on the device (util.RecordStore, a file under the app's files dir) and can be
 * read back.
 */
package com.lorvatec.monitor.imp;

public class EGUser {
    public String userId;
}

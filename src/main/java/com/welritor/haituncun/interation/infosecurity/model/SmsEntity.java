package com.welritor.haituncun.interation.infosecurity.model;

/**
 * Body of a code-sending or update reply (sendSMS, sendEmail, updatePwd, updateBind). Callers only
 * look at the status code, so no field is read.
 */
public class SmsEntity {
}

package com.torteren.prilator.bean;

/**
 * Carries the userctrl:handspeak message sent by the page.
 */
public class HandsUpSpeakBean {
}

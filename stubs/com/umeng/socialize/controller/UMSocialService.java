/*
 * Stand-in for Umeng's share service (not rebuilt here): only the type that the meeting screen
 * hands to its control panel.
 */
package com.umeng.socialize.controller;

public interface UMSocialService {
}

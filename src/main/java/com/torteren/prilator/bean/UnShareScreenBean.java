package com.torteren.prilator.bean;

/**
 * Carries the video:showscreen_hangup message sent by the page.
 */
public class UnShareScreenBean {
}

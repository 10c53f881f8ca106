package com.torteren.prilator.bean;

/**
 * Carries the teacher part of a class join.
 */
public class TeacherInfoBean {
}

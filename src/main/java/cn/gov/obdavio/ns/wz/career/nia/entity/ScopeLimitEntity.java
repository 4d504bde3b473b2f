package cn.gov.obdavio.ns.wz.career.nia.entity;

/**
 * The scope_limit object of an authreq reply. No part of it is read by the app.
 */
public class ScopeLimitEntity {
}

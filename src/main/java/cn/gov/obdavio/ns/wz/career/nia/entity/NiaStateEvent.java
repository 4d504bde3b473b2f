/*
 * Declares an empty class that carries no fields and defines no methods.
 */
package cn.gov.obdavio.ns.wz.career.nia.entity;

public class NiaStateEvent {
}

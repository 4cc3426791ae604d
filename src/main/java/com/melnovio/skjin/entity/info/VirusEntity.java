/*
 * Holder of the four security levels a scan result can take.
 */
package com.melnovio.skjin.entity.info;

/**
 * Security scan result level; ScanManager stores it by its constant name.
 */
public class VirusEntity {
    public enum SecurityLevel {SAFETY, RISK, DANGER, OPTIMIZABLE}
}

/*
 * Three choices of server set; each one decides which prefixed resources are read.
 */
package com.lorredex.push.config;

/** The push server set whose settings the library reads: D_, S_ or P_ resources. */
public enum Environment {
    DEVELOPMENT,
    SANDBOX,
    PRODUCTION
}

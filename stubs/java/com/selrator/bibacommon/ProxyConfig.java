/*
 * Stand-in for the outside library's proxy settings, which can't be had here. AudioClient only
 * hands a ProxyConfig on to the engine, and the engine stand-in reads none of it, so it has no
 * members.
 */
package com.selrator.bibacommon;

/**
 * The proxy that the engine's connections go through.
 */
public class ProxyConfig {
}

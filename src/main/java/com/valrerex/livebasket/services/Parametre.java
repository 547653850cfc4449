package com.valrerex.livebasket.services;

/**
 * The parameter handed to an SQLThread request. SQLThread reads no member of it.
 */
public class Parametre {
}

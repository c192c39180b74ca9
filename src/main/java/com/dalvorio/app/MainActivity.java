/*
 * Activity that inherits all its behavior from Capacitor's BridgeActivity and overrides nothing.
 */
package com.dalvorio.app;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {}

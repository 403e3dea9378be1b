package pl.dorremex.polskiegory;

/**
 * The main screen again, started by "Lecę tam" and "Wracam" to show the position just set.
 */
public class FlyingMode extends PolskieGory {}

package app.adapter;

/**
 * Shared mutable static read by every request that sends "type"; changing it affects all later
 * requests.
 */
public class TypeConfig {
    // Value sent as the "type" request parameter
    public static String typeCode = "2";
}

/*
 * Builds and parses endpoint URIs of the form prefix@type, for example 42@SOFT. Static helpers
 * join the two parts or pull them out of a string. Instances keep the full string with both parts,
 * either parsed from one string or joined from two.
 */
package io.jalrovik.rtc.internal.model;

import java.util.regex.Pattern;

public final class RemoteUri {

    /**
     * Splits on every @. Trailing empty pieces are dropped, so a@ yields just a.
     */
    private final static Pattern PATTERN = Pattern.compile("@");

    public final static String SEPARATOR = "@";

    public final String prefix;

    public final String remoteType;

    public final String uri;

    public static String generateUri(long prefix, String remoteType) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix).append(SEPARATOR).append(remoteType);
        return builder.toString();
    }

    public static String generateUri(String prefix, String remoteType) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix).append(SEPARATOR).append(remoteType);
        return builder.toString();
    }

    /**
     * Compares the second part ignoring case, so 42@hard gives HARD. With no @, arr[1] throws and
     * the catch returns SOFT, which is also the result for null or an unknown type; this differs
     * from RemoteType.nameOf, which falls back to HARD.
     */
    public static RemoteType getRemoteTypeByUri(String uri) {
        try{
            String[] arr = uri.split("@");
            RemoteType[] values = RemoteType.values();

            for(int i = 0; i< values.length; i++){
                if(arr[1].equalsIgnoreCase(values[i].name())){
                    return values[i];
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return RemoteType.SOFT;
    }

    /**
     * Returns the text before the first @, or the whole string when there is none. Null input
     * lands in the empty catch and returns null.
     */
    public static String getUriValue(String uri) {
        try{
            String[] arr = uri.split("@");
            return arr[0];
        }catch (Exception e){
        }
        return null;
    }


    /**
     * Needs an @ followed by text, otherwise parts[1] throws ArrayIndexOutOfBoundsException. For
     * a@b@c the type is b, while uri keeps the full string.
     */
    public RemoteUri(String uriString) {
        String[] parts = slpit(uriString);
        this.uri = uriString;
        this.prefix = parts[0];
        this.remoteType = parts[1];
    }

    public static String[] slpit(String uri) {
        return PATTERN.split(uri);
    }

    public String getUri() {
        return uri;
    }

    public RemoteUri(String prefix, String remoteType) {
        this.prefix = prefix;
        this.remoteType = remoteType;
        this.uri = generateUri(prefix, remoteType);
    }

}

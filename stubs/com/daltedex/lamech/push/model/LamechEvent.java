// Stand-in for the maker's push SDK (com.daltedex.lamech): one pushed event as the server sends
// it (JSON): its type, batch id and the schema as a JSON string.
package com.daltedex.lamech.push.model;

public class LamechEvent {
    public String type;
    public String batchId;
    public String data;
}

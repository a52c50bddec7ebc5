/*
 * Holds the status code and message of a plain server reply.
 */
package obvovia.com.bkkmap.model;

public class Result {
    public int status;
    public String message;
}

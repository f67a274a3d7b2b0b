// Working replacement for the outside HTTP library: the request methods HttpUtility.execute takes.
package com.friendtimes.http.config;

public enum HttpMethod {
    GET, POST
}

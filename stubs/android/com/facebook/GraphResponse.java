// Stand-in for com.facebook.GraphResponse (Facebook Graph API, part of the sign-in service): the
// response that comes with a request's result.
package com.facebook;

public final class GraphResponse {
    GraphResponse() {
    }
}

/*
 * Contract for issuing API queries. Overloads are told apart by callback type, with T tying the
 * result class to its generic callback. The domain variant takes a domain where the others take a
 * URL path.
 */
package com.zenrarix.pickup.QUERY;

import com.zenrarix.pickup.API.request.QueryArrayCompleted;
import com.zenrarix.pickup.API.request.QueryCompleted;
import com.zenrarix.pickup.API.request.QueryCompletedGeneric;

import java.util.HashMap;

public interface QueryAPIInterface<T> {

    void query(String urlPath, HashMap<String, Object> params, QueryArrayCompleted complete);
    void query(String urlPath, HashMap<String, Object> params, QueryCompleted complete);
    void query(Class<T> clazz, String urlPath, HashMap<String, Object> params, QueryCompletedGeneric<T> complete);
    void query(Class<T> clazz, String urlPath, Object param, QueryCompletedGeneric<T> complete);
    /**
     * Unlike the other methods, this one takes a raw HashMap, so its keys and values are untyped.
     */
    void postQueryWithDomain(String domain, HashMap params, QueryCompleted complete);


}

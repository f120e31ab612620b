/*
 * Forwards each query overload unchanged to the shared ApiQueryManager instance. List callbacks go
 * to postQueryList, single and typed callbacks go to the matching postQuery overloads, and domain
 * queries go to postQueryWithDomain. It holds no state of its own, and because it implements the
 * interface's raw type, the generic result type is not checked here.
 */
package com.zenrarix.pickup.QUERY;

import com.zenrarix.pickup.API.ApiQueryManager;
import com.zenrarix.pickup.API.request.QueryArrayCompleted;
import com.zenrarix.pickup.API.request.QueryCompleted;
import com.zenrarix.pickup.API.request.QueryCompletedGeneric;

import java.util.HashMap;

public class QueryAPI implements QueryAPIInterface{



    @Override
    public void query(String urlPath, HashMap params, QueryArrayCompleted complete) {
        ApiQueryManager.getInstance().postQueryList(urlPath,params, complete);
    }

    @Override
    public void query(String urlPath, HashMap params, QueryCompleted complete) {
        ApiQueryManager.getInstance().postQuery(urlPath, params, complete);
    }

    @Override
    public void query(Class clazz, String urlPath, HashMap params, QueryCompletedGeneric complete) {
        ApiQueryManager.getInstance().postQuery(clazz, urlPath, params, complete);
    }

    /**
     * This overload sends one object as the request parameter instead of a key-value map.
     */
    @Override
    public void query(Class clazz, String urlPath, Object param, QueryCompletedGeneric complete) {
        ApiQueryManager.getInstance().postQuery(clazz, urlPath, param, complete);
    }

    @Override
    public void postQueryWithDomain(String domain, HashMap params, QueryCompleted complete) {
        ApiQueryManager.getInstance().postQueryWithDomain(domain, params, complete);
    }

}

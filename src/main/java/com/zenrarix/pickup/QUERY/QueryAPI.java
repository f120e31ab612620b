package com.zenrarix.pickup.QUERY;

import com.zenrarix.pickup.API.ApiQueryManager;
import com.zenrarix.pickup.API.request.QueryArrayCompleted;
import com.zenrarix.pickup.API.request.QueryCompleted;
import com.zenrarix.pickup.API.request.QueryCompletedGeneric;

import java.util.HashMap;

/**
 * Forwards every call to the ApiQueryManager singleton. Which overload runs depends on the
 * callback type and on whether params is a map or a single object.
 */
public class QueryAPI implements QueryAPIInterface{



    @Override
    public void query(String queryNum, HashMap params, QueryArrayCompleted complete) {
        ApiQueryManager.getInstance().postQueryList(queryNum,params, complete);
    }

    @Override
    public void query(String queryNum, HashMap params, QueryCompleted complete) {
        ApiQueryManager.getInstance().postQuery(queryNum, params, complete);
    }

    @Override
    public void query(Class clazz, String queryNum, HashMap params, QueryCompletedGeneric complete) {
        ApiQueryManager.getInstance().postQuery(clazz, queryNum, params, complete);
    }

    @Override
    public void query(Class clazz, String queryNum, Object param, QueryCompletedGeneric complete) {
        ApiQueryManager.getInstance().postQuery(clazz, queryNum, param, complete);
    }

    @Override
    public void postQueryWithDomain(String domain, HashMap params, QueryCompleted complete) {
        ApiQueryManager.getInstance().postQueryWithDomain(domain, params, complete);
    }

}

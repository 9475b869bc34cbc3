package com.elvitec.pat.mhealthcare.ui.adapter.authorize;

import android.content.Context;
import android.content.res.Resources;

import com.elvitec.pat.mhealthcare.R;

import java.util.ArrayList;

import modulebase.net.res.authorize.SearchAllDataRes;

/**
 * The grants by which the login user sees others' data: whose data, which data, and a button that
 * gives the grant up. A tap on a row opens the data.
 */
public class OthersAuthorizedAdapter extends MineAuthorizedAdapter {

    public OthersAuthorizedAdapter(ArrayList<SearchAllDataRes.AllDataRes2> grants, Resources resources, Context context) {
        super(grants, resources, context);
    }

    /** Here the user who granted the data. */
    @Override
    protected String personName(SearchAllDataRes.AllDataRes grant) {
        return grant.grantUserName;
    }

    @Override
    protected String cancelText() {
        return resources.getString(R.string.drugs_grant_cancel);
    }
}

/*
 * Holds one CustomerInfoDao and one DepMemberDao over a shared database. Each has its own copy of
 * the registered config, with its identity scope set to the requested type, and clear empties both
 * scopes.
 */
package com.nf.android.eoa.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.nf.android.eoa.ui.customer.CustomerInfo;
import com.nf.android.eoa.ui.contactnew.DepMember;

import com.nf.android.eoa.greendao.gen.CustomerInfoDao;
import com.nf.android.eoa.greendao.gen.DepMemberDao;

// Written by hand in the form greenDAO 3.2.2 generates for the entities CustomerInfo and DepMember.

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig customerInfoDaoConfig;
    private final DaoConfig depMemberDaoConfig;

    private final CustomerInfoDao customerInfoDao;
    private final DepMemberDao depMemberDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map. The lookup needs DaoMaster to have registered the class; otherwise get returns
        // null and clone throws.
        customerInfoDaoConfig = daoConfigMap.get(CustomerInfoDao.class).clone();
        customerInfoDaoConfig.initIdentityScope(type);

        depMemberDaoConfig = daoConfigMap.get(DepMemberDao.class).clone();
        depMemberDaoConfig.initIdentityScope(type);

        customerInfoDao = new CustomerInfoDao(customerInfoDaoConfig, this);
        depMemberDao = new DepMemberDao(depMemberDaoConfig, this);

        // Maps each entity class to its DAO so the base session's generic entity methods reach the
        // right one.
        registerDao(CustomerInfo.class, customerInfoDao);
        registerDao(DepMember.class, depMemberDao);
    }
    
    public void clear() {
        customerInfoDaoConfig.clearIdentityScope();
        depMemberDaoConfig.clearIdentityScope();
    }

    public CustomerInfoDao getCustomerInfoDao() {
        return customerInfoDao;
    }

    public DepMemberDao getDepMemberDao() {
        return depMemberDao;
    }

}

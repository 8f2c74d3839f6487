/*
 * Builds one greenDAO session over a SQLiteDatabase that owns four DAOs. For each DAO, the
 * constructor clones its config from the supplied map and gives the clone an identity scope of the
 * requested type. It then builds the DAO with that config and this session, and registers the DAO
 * under its entity class so the base session can route generic calls to it. clear() empties all
 * four identity scopes, which drops cached entities without touching the database.
 */
package com.milavan.station.pie.net.dto.cdssdto;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

  private final DaoConfig boxMsgConversationDTODaoConfig;
  private final DaoConfig boxMessageDTODaoConfig;
  private final DaoConfig userAddressInfoDTODaoConfig;
  private final DaoConfig packageInfoDODaoConfig;

  private final BoxMsgConversationDTODao boxMsgConversationDTODao;
  private final BoxMessageDTODao boxMessageDTODao;
  private final UserAddressInfoDTODao userAddressInfoDTODao;
  private final PackageInfoDODao packageInfoDODao;

  public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                    Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                        daoConfigMap) {
    super(db);

    // Cloning gives this session its own identity scope, separate from other sessions built from
    // the same map. The map must hold an entry for every DAO class: a missing entry yields null,
    // and the clone call then throws.
    boxMsgConversationDTODaoConfig =
        daoConfigMap.get(BoxMsgConversationDTODao.class)
            .clone();
    boxMsgConversationDTODaoConfig.initIdentityScope(type);

    boxMessageDTODaoConfig =
        daoConfigMap.get(BoxMessageDTODao.class).clone();
    boxMessageDTODaoConfig.initIdentityScope(type);

    userAddressInfoDTODaoConfig =
        daoConfigMap.get(UserAddressInfoDTODao.class)
            .clone();
    userAddressInfoDTODaoConfig.initIdentityScope(type);

    packageInfoDODaoConfig =
        daoConfigMap.get(PackageInfoDODao.class).clone();
    packageInfoDODaoConfig.initIdentityScope(type);

    boxMsgConversationDTODao =
        new BoxMsgConversationDTODao(boxMsgConversationDTODaoConfig,
            this);
    boxMessageDTODao =
        new BoxMessageDTODao(boxMessageDTODaoConfig, this);
    userAddressInfoDTODao =
        new UserAddressInfoDTODao(userAddressInfoDTODaoConfig, this);
    packageInfoDODao =
        new PackageInfoDODao(packageInfoDODaoConfig, this);

    // Registration runs after every DAO exists. It maps each entity class to its DAO, so the
    // inherited generic insert, load and delete calls find the right one.
    registerDao(BoxMsgConversationDTO.class,
        boxMsgConversationDTODao);
    registerDao(BoxMessageDTO.class, boxMessageDTODao);
    registerDao(UserAddressInfoDTO.class, userAddressInfoDTODao);
    registerDao(PackageInfoDO.class, packageInfoDODao);
  }

  public void clear() {
    boxMsgConversationDTODaoConfig.getIdentityScope().clear();
    boxMessageDTODaoConfig.getIdentityScope().clear();
    userAddressInfoDTODaoConfig.getIdentityScope().clear();
    packageInfoDODaoConfig.getIdentityScope().clear();
  }

  public BoxMsgConversationDTODao getBoxMsgConversationDTODao() {
    return boxMsgConversationDTODao;
  }

  public BoxMessageDTODao getBoxMessageDTODao() {
    return boxMessageDTODao;
  }

  public UserAddressInfoDTODao getUserAddressInfoDTODao() {
    return userAddressInfoDTODao;
  }

  public PackageInfoDODao getPackageInfoDODao() {
    return packageInfoDODao;
  }

}

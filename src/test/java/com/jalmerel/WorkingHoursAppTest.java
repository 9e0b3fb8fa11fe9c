package com.jalmerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalmerel.entity.DBEntity.UnitHourEntity;
import com.jalmerel.utils.GreenDaoManager;
import com.solrinex.sdk.image.loader.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkingHoursAppTest {

    @Test
    public void startsAsTheManifestNamesIt() {
        WorkingHoursApp app = (WorkingHoursApp) RuntimeEnvironment.getApplication();
        assertEquals(app, WorkingHoursApp.getInst());
        // preferences: first-run flags default to true, then keep what is written
        assertTrue(app.isFirstLogin());
        app.setFirstLogin(false);
        assertFalse(app.isFirstLogin());
        // the image loader is set up
        assertTrue(ImageLoader.getInstance().isInited());
        // the greenDAO database opens and stores
        long before = GreenDaoManager.getInstance().getmDaoSession().getUnitHourEntityDao().count();
        GreenDaoManager.getInstance().getmDaoSession().getUnitHourEntityDao().insert(new UnitHourEntity(null, 1, "8"));
        assertEquals(before + 1, GreenDaoManager.getInstance().getmDaoSession().getUnitHourEntityDao().count());
    }
}

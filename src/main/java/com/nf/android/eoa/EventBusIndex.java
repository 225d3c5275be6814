/*
 * Supplies EventBus with a prebuilt table of subscriber methods so that registration can skip
 * reflective scanning of the listed classes. The static block fills a class-keyed map once, when
 * the class loads. EventBus queries getSubscriberInfo with each class it registers. Each entry
 * names one subscriber method by string, together with its event type and delivery thread, and
 * EventBus resolves that name on the class. For classes missing from the map, the method returns
 * null and EventBus finds their methods by reflection.
 */
package com.nf.android.eoa;

import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.event.IdLabel;
import com.nf.android.eoa.ui.StartActivity;
import com.nf.android.eoa.ui.attendance.AttendanceRecordActivity;
import com.nf.android.eoa.ui.attendance.AttendanceStatisticsActivity;
import com.nf.android.eoa.ui.attendance.DailyAttendanceFragment;
import com.nf.android.eoa.ui.attendance.OutAttendanceFragment;
import com.nf.android.eoa.ui.attendance.ToAttenanceActivity;
import com.nf.android.eoa.ui.backlog.ApproveActivity;
import com.nf.android.eoa.ui.business.apphr.EntryApplyFirstPageFragment;
import com.nf.android.eoa.ui.business.apphr.EntryApplySecondPageFragment;
import com.nf.android.eoa.ui.business.elsignature.ElSignatureFirstPageFragment;
import com.nf.android.eoa.ui.business.elsignature.ElSignatureSecondPageFragment;
import com.nf.android.eoa.ui.business.elsignature.SignContractFirstPageFragment;
import com.nf.android.eoa.ui.business.elsignature.SignContractSecondFragment;
import com.nf.android.eoa.ui.business.elsignature.ViewContractActivity;
import com.nf.android.eoa.ui.contactnew.ContactFragment;
import com.nf.android.eoa.ui.contactnew.ContactPickActivity;
import com.nf.android.eoa.ui.customer.CustomerDetailActivity;
import com.nf.android.eoa.ui.furthereducatin.CourseDetailActivity;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.mine.SalaryQueryGuideActivity;
import com.nf.android.eoa.ui.password.ConfirmPasswordMain;
import com.nf.android.eoa.ui.personalcetification.StepOneInfoComfirmActivity;
import com.nf.android.eoa.ui.personalcetification.StepTwoCertificationActivity;
import com.nf.android.eoa.ui.studenttrain.StudentTrainActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus 订阅者索引
 */
public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the subscriber Class object, not by name, so classes that share a simple name in
     * different packages get separate entries.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each entry gives the subscriber class, true so that EventBus also checks superclasses,
        // and one method described by its name, event type and thread mode. If a method is renamed
        // or its parameter type changes, the string here no longer matches and registering the
        // class fails.
        putIndex(new SimpleSubscriberInfo(EntryApplyFirstPageFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("receiveShareHRStaff", FilterEntry.class, ThreadMode.MAIN),
        }));
        // Receives FilterEntry events. MAIN delivers the event at once if it is posted on the main
        // thread, and otherwise queues it there.
        putIndex(new SimpleSubscriberInfo(ContactFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("notifyDataChange", FilterEntry.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(ToAttenanceActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onAttendanceEvent", FilterEntry.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(StudentTrainActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handlerEvent", FilterEntry.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(ElSignatureSecondPageFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("receiveShareHRStaff", FilterEntry.class, ThreadMode.MAIN),
        }));
        // MainActivity and ViewContractActivity both declare handleEvent for FilterEntry, so a
        // single post reaches both if both are registered.
        putIndex(new SimpleSubscriberInfo(MainActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleEvent", FilterEntry.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(ElSignatureFirstPageFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("receiveShareHRStaff", FilterEntry.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(SignContractSecondFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("receiveShareHRStaff", FilterEntry.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(OutAttendanceFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("timeChange", FilterEntry.class, ThreadMode.MAIN),
        }));
        // This class has the same simple name as the elsignature fragment listed above but lives
        // in the entryhelper package, so it needs the fully qualified name and gets its own entry.
        putIndex(new SimpleSubscriberInfo(com.nf.android.eoa.ui.business.entryhelper.ElSignatureSecondPageFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("receiveShareHRStaff", FilterEntry.class, ThreadMode.MAIN),
        }));
        // This is the only entry whose event type is IdLabel. MAIN_ORDERED always queues the
        // delivery on the main thread, even when the event is posted from it, so the poster never
        // blocks on this handler.
        putIndex(new SimpleSubscriberInfo(ContactPickActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("refleshSelectedState", IdLabel.class, ThreadMode.MAIN_ORDERED),
        }));
        putIndex(new SimpleSubscriberInfo(EntryApplySecondPageFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("receiveShareHRStaff", FilterEntry.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(AttendanceRecordActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("commentEvent", FilterEntry.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(ApproveActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("refleshDate", FilterEntry.class, ThreadMode.MAIN),
        }));
        // MAIN_ORDERED here means the player URL is handled after the posting code has returned,
        // not inside the post call.
        putIndex(new SimpleSubscriberInfo(CourseDetailActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("getPlayerUrl", FilterEntry.class, ThreadMode.MAIN_ORDERED),
        }));
        // DailyAttendanceFragment and OutAttendanceFragment share the timeChange name, but this
        // one is delivered ordered while the other uses MAIN.
        putIndex(new SimpleSubscriberInfo(DailyAttendanceFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("timeChange", FilterEntry.class, ThreadMode.MAIN_ORDERED),
        }));
        // The event type is Integer, so posting an int value autoboxes and reaches this method. A
        // posted Long or Short would not match.
        putIndex(new SimpleSubscriberInfo(SalaryQueryGuideActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("releshReadStatus", Integer.class, ThreadMode.MAIN),
        }));
        // StepOneInfoComfirmActivity, StartActivity and StepTwoCertificationActivity all declare
        // exit for FilterEntry, so one post can reach every registered instance of them.
        putIndex(new SimpleSubscriberInfo(StepOneInfoComfirmActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("exit", FilterEntry.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(StartActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("exit", FilterEntry.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(AttendanceStatisticsActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("commentEvent", FilterEntry.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(StepTwoCertificationActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("exit", FilterEntry.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(com.nf.android.eoa.ui.business.entryhelper.ElSignatureFirstPageFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("receiveShareHRStaff", FilterEntry.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(ConfirmPasswordMain.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("exitActivity", FilterEntry.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(SignContractFirstPageFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("receiveShareHRStaff", FilterEntry.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(ViewContractActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleEvent", FilterEntry.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(CustomerDetailActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("refleahNameRemark", FilterEntry.class, ThreadMode.MAIN),
        }));
    }

    /**
     * HashMap.put replaces any earlier entry for the same class, so a class listed twice would
     * keep only its last entry.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Looks up the exact class given. A class that is not listed returns null, which makes
     * EventBus scan that class by reflection.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        }

        return null;
    }
}

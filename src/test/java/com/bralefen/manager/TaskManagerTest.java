/*
 * Posts task progress through TaskManager to the backend served by BackendRule and checks how
 * tickets are handled. Each answered report replaces the request's ticket with the one returned, a
 * reused ticket gets a null answer, task 32 goes to /task/finishRooms, and reports with an empty
 * ticket or no request send nothing. Every test signs in as uid 31001 first, and report() blocks
 * until the answers list reaches the expected count.
 */
package com.bralefen.manager;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bralefen.bean.task.TaskReqBean;
import com.bralefen.bean.task.TaskRespBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    @Rule
    public final BackendRule standIn = new BackendRule();
    private final List<TaskRespBean> answers = new ArrayList<>();

    @Before
    public void signIn() {
        PreferenceManagerLite.putStringPref("uid", "31001");
    }

    /**
     * The callback appends each answer, null ones included, so the count reaching answersExpected
     * is how a caller knows this report has been answered; the counts are cumulative within a
     * test.
     */
    private void report(TaskReqBean reqBean, int answersExpected) {
        TaskManager.getInstance().requestTask(reqBean, (req, resp) -> answers.add(resp));
        await(() -> answers.size() >= answersExpected);
    }

    /**
     * Every request is built with catestr set to live; only taskid and ticket vary.
     */
    private static TaskReqBean task(int taskid, String ticket) {
        TaskReqBean reqBean = new TaskReqBean();
        reqBean.taskid = taskid;
        reqBean.ticket = ticket;
        reqBean.catestr = "live";
        return reqBean;
    }

    @Test
    public void progressIsPostedWithItsTicketAndTheTicketRotates() throws Exception {
        TaskReqBean reqBean = task(31, "t0");
        report(reqBean, 1);
        // requestTask rewrote the ticket field on the bean that was passed in, so reading it back
        // gives the rotated ticket.
        String rotated = reqBean.ticket;
        assertNotEquals("t0", rotated);
        assertEquals(rotated, answers.get(0).ticket);

        report(reqBean, 2);
        assertNotEquals(rotated, reqBean.ticket);
        // Index 1 is the second /task/finish post, which carried the ticket taken from the first
        // answer.
        assertEquals("31001", standIn.get().requests("/task/finish").get(1).params.get("uid"));
        assertEquals(rotated, standIn.get().requests("/task/finish").get(1).params.get("ticket"));

        report(task(31, "t0"), 3);
        assertNull("a spent ticket fails, without an answer", answers.get(2));
    }

    @Test
    public void task32GoesToItsOwnEndpointAndAReportWithoutTicketIsNotSent() throws Exception {
        report(task(32, "r0"), 1);
        assertEquals(1, standIn.get().requests("/task/finishRooms").size());

        // Task 5 with an empty ticket and a null request both send nothing, so there is no answer
        // to wait for and a fixed 200 ms pause is used instead.
        TaskManager.getInstance().requestTask(task(5, ""), (req, resp) -> answers.add(resp));
        TaskManager.getInstance().requestTask(null, (req, resp) -> answers.add(resp));
        await(Duration.ofMillis(200));
        // The count still holds only the single answer from task 32.
        assertEquals(1, answers.size());
        assertTrue(standIn.get().requests("/task/finish").isEmpty());
    }
}

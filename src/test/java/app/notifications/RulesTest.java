/*
 * Tests rule evaluation through NativeBridge.apply, including that failed rules leave the rule
 * cache in context empty, and the truthiness rules of isTruthy. Rules are JsonLogic text,
 * evaluated against an optional data map.
 */
package app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import evaluation.EvaluationException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

public class RulesTest {

    @Test
    public void applyEvaluatesRulesAgainstData() throws Exception {
        NativeBridge rules = new NativeBridge(0);
        // Arithmetic answers a Double, so 1 + 2 comes back as 3.0, not 3.
        assertEquals(3.0, rules.apply("{\"+\":[1,2]}", null));
        String rule = "{\"if\":[{\">\":[{\"var\":\"amount\"},500]},\"large\",\"small\"]}";
        HashMap<String, Object> data = new HashMap<>();
        data.put("amount", 750);
        // 750 > 500 picks the first branch; after that, 20 picks the second.
        assertEquals("large", rules.apply(rule, data));
        data.put("amount", 20);
        assertEquals("small", rules.apply(rule, data));
    }

    @Test
    public void malformedRuleThrowsAndIsNotCached() {
        NativeBridge rules = new NativeBridge(0);
        // Text cut off mid-array and an object with two operators both fail as
        // EvaluationException.
        assertThrows(EvaluationException.class, () -> rules.apply("{\"+\":[1,", null));
        assertThrows(EvaluationException.class, () -> rules.apply("{\"+\":[1],\"-\":[2]}", null));
        // context is the rule cache; neither failed rule may leave an entry.
        assertTrue(((ConcurrentHashMap) rules.context).isEmpty());
    }

    @Test
    public void truthinessFollowsTheValueType() {
        // Falsy: null, NaN, negative zero, the empty string, an empty list, an empty array, false
        // and integer 0.
        for (Object value : new Object[] { null, Double.NaN, -0.0, "", Collections.emptyList(), new int[0], false, 0 }) {
            assertFalse(String.valueOf(value), NativeBridge.isTruthy(value));
        }
        // An empty map is truthy while an empty list is not, and the string "false" is truthy; the
        // message names the failing value.
        for (Object value : new Object[] { Double.POSITIVE_INFINITY, "false", new HashMap<>(), Arrays.asList(0), new int[1], 2L }) {
            assertTrue(String.valueOf(value), NativeBridge.isTruthy(value));
        }
    }
}

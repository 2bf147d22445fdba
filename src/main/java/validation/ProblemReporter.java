/*
 * Formats problem messages and passes them, as JavaParser Problem objects, to a consumer given at
 * construction.
 */
package validation;

import com.github.javaparser.ast.nodeTypes.NodeWithTokenRange;

import com.github.javaparser.Problem;
import com.github.javaparser.TokenRange;

import java.util.function.Consumer;

public class ProblemReporter
{
    public final Consumer<Problem> consumer;

    public ProblemReporter(Consumer<Problem> problemConsumer)
    {
        consumer= problemConsumer;
    }

    public void reportNode(NodeWithTokenRange<?> node, String message, Object... params)
    {
        // A node without a token range gives a Problem with a null range.
        reportRange(node.getTokenRange().orElse(null), message, params);
    }

    public void reportRange(TokenRange range, String message, Object... params)
    {
        // message is a format pattern, so a literal percent sign must be written as %%.
        consumer.accept(new Problem(String.format(message, params), range, null));
    }
}

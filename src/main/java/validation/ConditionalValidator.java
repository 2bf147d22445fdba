/*
 * Validator that reports problems through a supplied callback for nodes of a given type that meet
 * a condition.
 */
package validation;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.validator.ProblemReporter;

import java.util.function.BiConsumer;
import java.util.function.Predicate;

public class ConditionalValidator<N extends Node>
extends TypedNodeValidator<N>
{
    public ConditionalValidator(Class<N> type, Predicate<N> condition, BiConsumer<N, ProblemReporter> problemSupplier)
    {
        // The typed traversal comes from TypedNodeValidator; this lambda only adds the condition
        // test.
        super(type, (node, problemReporter) -> check(condition, problemSupplier, node, problemReporter));
    }

    /**
     * Raw types let the typed predicate and consumer take a plain Node; here the node always
     * arrives already limited to N by TypedNodeValidator.
     */
    public static void check(final Predicate condition, final BiConsumer problemSupplier, Node node, ProblemReporter problemReporter)
    {
        if (condition.test(node))
        {
            problemSupplier.accept(node, problemReporter);
        }
    }
}

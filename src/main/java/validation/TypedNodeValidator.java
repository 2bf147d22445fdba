/*
 * Adapts a TypedValidator written for one node type to the general Validator interface, so it can
 * be run on any node.
 */
package validation;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.validator.ProblemReporter;
import com.github.javaparser.ast.validator.TypedValidator;
import com.github.javaparser.ast.validator.Validator;

/**
 * Runs the typed validator on the node itself when it is an aClass, then on each node returned by
 * findAll(aClass).
 */
public class TypedNodeValidator<N extends Node>
implements Validator
{
    public final Class<N> aClass;
    public final TypedValidator<N> validator;

    public TypedNodeValidator(Class<N> aClass, TypedValidator<N> validator)
    {
        this.aClass = aClass;
        this.validator = validator;
    }

    @Override
    public void accept(Node node, ProblemReporter problemReporter)
    {
        // The isInstance check keeps the cast from failing when the node is of another type.
        if (aClass.isInstance(node))
        {
            validator.accept(aClass.cast(node), problemReporter);
        }

        // findAll(aClass) yields only aClass instances, so validateNode's raw call still hands the
        // typed validator a node of its type.
        node.findAll(aClass)
           .forEach(n -> validateNode(problemReporter, n));
    }

    private void validateNode(final ProblemReporter problemReporter, Node n)
    {
        ((TypedValidator) validator).accept(n, problemReporter);
    }
}

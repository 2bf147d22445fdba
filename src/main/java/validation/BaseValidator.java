/*
 * Base for validators that inspect a JavaParser AST by visiting it, with the problem reporter
 * passed as the visit argument.
 */
package validation;

import com.github.javaparser.ast.visitor.VoidVisitorAdapter;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.validator.ProblemReporter;
import com.github.javaparser.ast.validator.Validator;

/**
 * A convenient base class for {@link Validator}s that traverse the AST.
 */
public abstract class BaseValidator
        extends VoidVisitorAdapter<ProblemReporter>
        implements Validator
{
    public BaseValidator()
    {
        super();
    }

    @Override
    public void accept(Node node, ProblemReporter problemReporter)
    {
        // The node picks the visit overload for its own type; adapter visits that are not
        // overridden descend into child nodes.
        node.accept(this, problemReporter);
    }
}

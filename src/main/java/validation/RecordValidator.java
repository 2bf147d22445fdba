package validation;

import com.github.javaparser.ast.body.TypeDeclaration;

import com.github.javaparser.ast.Node;

import com.github.javaparser.ast.expr.Name;
import com.github.javaparser.ast.expr.SimpleName;
import com.github.javaparser.ast.validator.ProblemReporter;

public class RecordValidator extends BaseValidator {

    public final String message;

    public RecordValidator()
    {
        super();
        this.message = "'record' is a restricted identifier and cannot be used for type declarations";
    }

    @Override
    public void visit(Name n, ProblemReporter arg)
    {
        // Same rule and message as for SimpleName below.
        if(n.getIdentifier().equals("record") && !isValidRecordUsage(n))
        {
            arg.report(n, message);
        }
        super.visit(n, arg);
    }

    /**
     * Only the direct parent counts: "record" is rejected only as the child of a
     * TypeDeclaration, and a node without a parent is allowed.
     */
    public final boolean isValidRecordUsage(Node node)
    {
        if(!node.getParentNode().isPresent())
        {
            return true;
        }

        final Node parentNode = node.getParentNode().get();

        return !(parentNode instanceof TypeDeclaration);
    }

    @Override
    public void visit(SimpleName n, ProblemReporter arg)
    {
        if(n.getIdentifier().equals("record") && !isValidRecordUsage(n))
        {
            arg.report(n, message);
        }
        super.visit(n, arg);
    }
}

package validation;

import ast.body.TypeDeclarationNode;

import com.github.javaparser.ast.Node;

import ast.expr.IdentifierNode;
import ast.expr.NameNode;

public class RecordValidator extends BaseValidator {

    public final String message;

    public RecordValidator()
    {
        super();
        this.message = "'record' is a restricted identifier and cannot be used for type declarations";
    }

    @Override
    public void visit(NameNode n, ProblemReporter arg)
    {
        // Same rule and message as for IdentifierNode below.
        if(n.getIdentifier().equals("record") && !isValidRecordUsage(n))
        {
            arg.reportNode(n, message);
        }
        super.visit(n, arg);
    }

    /**
     * Only the direct parent counts: "record" is rejected only as the child of a
     * TypeDeclarationNode, and a node without a parent is allowed.
     */
    public final boolean isValidRecordUsage(Node node)
    {
        if(!node.getParentNode().isPresent())
        {
            return true;
        }

        final Node parentNode = node.getParentNode().get();

        return !(parentNode instanceof TypeDeclarationNode);
    }

    @Override
    public void visit(IdentifierNode n, ProblemReporter arg)
    {
        if(n.getIdentifier().equals("record") && !isValidRecordUsage(n))
        {
            arg.reportNode(n, message);
        }
        super.visit(n, arg);
    }
}

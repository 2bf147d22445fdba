package validation;

import com.github.javaparser.ast.expr.Name;
import com.github.javaparser.ast.expr.SimpleName;
import com.github.javaparser.ast.validator.ProblemReporter;

/**
 * Reports identifiers that are equal to the given keyword.
 */
public class KeywordValidator
        extends BaseValidator
{
    public final String keyword;
    public final String message;

    public KeywordValidator(String keyword)
    {
        super();
        this.keyword = keyword;
        // Built once here, so every report reuses the same text.
        this.message = String.format("'%s' cannot be used as an identifier as it is a keyword.", keyword);
    }

    @Override
    public void visit(SimpleName n, ProblemReporter arg)
    {
        // Exact, case-sensitive match, and a null keyword never matches; Name gets the same
        // check below.
        if(n.getIdentifier().equals(keyword))
        {
            arg.report(n, message);
        }
        // super.visit runs whether or not a problem was reported.
        super.visit(n, arg);
    }

    @Override
    public void visit(Name n, ProblemReporter arg)
    {
        if(n.getIdentifier().equals(keyword))
        {
            arg.report(n, message);
        }
        super.visit(n, arg);
    }
}

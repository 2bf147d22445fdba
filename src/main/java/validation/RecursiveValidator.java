package validation;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.validator.ProblemReporter;
import com.github.javaparser.ast.validator.Validator;

public class RecursiveValidator implements Validator{
	
	public final Validator delegate;
	
	public RecursiveValidator(Validator delegate)
	{
		this.delegate = delegate;
	}
	
	/**
	 * The delegate sees a node before any node from getChildNodes, and each of those is handled
	 * recursively.
	 */
	@Override
	public final void accept(Node node, ProblemReporter reporter) {
		delegate.accept(node, reporter);
		for(Node iterNode : node.getChildNodes())
		{
			accept(iterNode, reporter);
		}
	}	
}

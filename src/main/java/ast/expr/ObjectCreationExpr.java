/*
 * Models a Java object-creation expression as a syntax-tree node: an optional scope, the class
 * type to instantiate, optional explicit type arguments, the constructor arguments, and an
 * optional anonymous class body. Every constructor funnels into the range-taking one, which
 * installs each child through its setter, so parent links and change notifications follow one
 * path. Each setter returns early on the same instance, notifies observers with the old and new
 * values, detaches the old child, then adopts the new one. remove and replace search the children
 * by identity in a fixed order before deferring to the superclass.
 */
package ast.expr;

import utils.Assertions;

import visitor.CloneVisitor;

import body.BodyDeclaration;

import types.Type;

import com.github.javaparser.ast.AllFieldsConstructor;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.nodeTypes.NodeWithArguments;
import com.github.javaparser.ast.nodeTypes.NodeWithOptionalScope;
import com.github.javaparser.ast.nodeTypes.NodeWithType;
import com.github.javaparser.ast.nodeTypes.NodeWithTypeArguments;
import com.github.javaparser.ast.observer.ObservableProperty;
import com.github.javaparser.ast.visitor.GenericVisitor;
import com.github.javaparser.ast.visitor.VoidVisitor;
import com.github.javaparser.metamodel.OptionalProperty;
import com.github.javaparser.resolution.Resolvable;
import com.github.javaparser.resolution.declarations.ResolvedConstructorDeclaration;

import tokens.TokenRange;

import java.util.Optional;
import java.util.function.Consumer;

import nodes.NodeList;

import metamodel.MetaModel;

import metamodel.MetaModels;

public class ObjectCreationExpr extends Expression implements NodeWithTypeArguments<ObjectCreationExpr>, NodeWithType<ObjectCreationExpr, com.github.javaparser.ast.type.ClassOrInterfaceType>, NodeWithArguments<ObjectCreationExpr>, NodeWithOptionalScope<ObjectCreationExpr>, Resolvable<ResolvedConstructorDeclaration> {

    /**
     * Null means no body list is set; an empty list still counts as a present body.
     */
    @OptionalProperty
    public NodeList<BodyDeclaration<?>> anonymousClassBody;

    /**
     * Null when no explicit type arguments are given; the no-argument constructor sets an empty
     * list instead, which getTypeArguments reports as present.
     */
    @OptionalProperty
    public NodeList<Type> typeArguments;

    /**
     * Required child; setType asserts it is non-null.
     */
    public com.github.javaparser.ast.type.ClassOrInterfaceType type;

    /**
     * Required list; setArguments asserts it is non-null, and remove and replace iterate it
     * without a null check.
     */
    public NodeList<Expression> arguments;

    /**
     * Optional enclosing expression; null when absent, which getScope turns into an empty
     * Optional.
     */
    @OptionalProperty
    public Expression scope;
    /**
     * Builds a placeholder node with an empty class type, empty type-argument and argument lists,
     * and no scope or body.
     */
    public ObjectCreationExpr() {
        this(null, null, new com.github.javaparser.ast.type.ClassOrInterfaceType(), new NodeList<>(), new NodeList<>(), null);
    }

    @Override
    public <R, A> R accept(final GenericVisitor<R, A> v, final A arg) {
        return v.visit(this, arg);
    }

    /**
     * Convenience form with no explicit type arguments and no anonymous body; both stay null.
     */
    public ObjectCreationExpr(final Expression scope, final com.github.javaparser.ast.type.ClassOrInterfaceType type, final NodeList<Expression> arguments) {
        this(null, scope, type, null, arguments, null);
    }

    @Override
    public <A> void accept(final VoidVisitor<A> v, final A arg) {
        v.visit(this, arg);
    }

    /**
     * Marked as the constructor that covers every field; it supplies a null token range.
     */
    @AllFieldsConstructor
    public ObjectCreationExpr(final Expression scope, final com.github.javaparser.ast.type.ClassOrInterfaceType type, final NodeList<Type> typeArguments, final NodeList<Expression> arguments, final NodeList<BodyDeclaration<?>> anonymousClassBody) {
        this(null, scope, type, typeArguments, arguments, anonymousClassBody);
    }

    /**
     * Assigns every child through its setter rather than directly, so null checks, parent links
     * and change notifications apply from the start; customInitialization runs last, after all
     * children are in place.
     */
    public ObjectCreationExpr(TokenRange range, Expression scope, com.github.javaparser.ast.type.ClassOrInterfaceType type, NodeList<Type> typeArguments, NodeList<Expression> arguments, NodeList<BodyDeclaration<?>> anonymousClassBody) {
        super(range);
        setScope(scope);
        setType(type);
        setTypeArguments(typeArguments);
        setArguments(arguments);
        setAnonymousClassBody(anonymousClassBody);
        customInitialization();
    }

    /**
     * Sets the type
     *
     * @param type the type, can not be null
     * @return this, the ObjectCreationExpr
     * @see #getType()
     */
    @Override
    public ObjectCreationExpr setType(final com.github.javaparser.ast.type.ClassOrInterfaceType type) {
        // Null is rejected before anything changes, so a failed call leaves the node untouched.
        Assertions.assertNotNull(type);
        com.github.javaparser.ast.type.ClassOrInterfaceType oldType = this.type;
        // Same instance: return early, firing no notification and leaving parent links as they
        // are.
        if (type == oldType) {
            return this;
        }
        // Observers are told before the field changes, with both the old and the new value.
        notifyPropertyChange(ObservableProperty.TYPE, oldType, type);
        // Detach the old type so it no longer points at this node as its parent.
        if (this.type != null)
            this.type.setParentNode(null);
        this.type = type;
        setAsParentNodeOf(type);
        return this;
    }

    @Override
    public void consumeSelf(Consumer<ObjectCreationExpr> action) {action.accept(this); }


    @Override
    public boolean isObjectCreationExpr() {
        return true;
    }


    /**
     * If this call is creating a new anonymous class, this is the body of the anonymous class.
     */
    public Optional<NodeList<BodyDeclaration<?>>> getAnonymousClassBody() {
        return Optional.ofNullable(anonymousClassBody);
    }

    @Override
    public ObjectCreationExpr removeScope() {
        // Clears the scope through setScope, so the old scope is detached and observers are
        // notified.
        return setScope((Expression) null);
    }

    @Override
    public ObjectCreationExpr setScope(final Expression scope) {
        Expression oldScope = this.scope;
        // Identity comparison, so passing the current scope again, or null when there is none,
        // changes nothing.
        if (scope == oldScope) {
            return this;
        }
        notifyPropertyChange(ObservableProperty.SCOPE, oldScope, scope);
        if (oldScope != null)
            oldScope.setParentNode(null);
        this.scope = scope;
        setAsParentNodeOf(scope);
        return this;
    }

    @Override
    public NodeList<Expression> getArguments() {
        return arguments;
    }

    @Override
    public Optional<Expression> getScope() {
        return Optional.ofNullable(scope);
    }

    @Override
    public Optional<NodeList<Type>> getTypeArguments() {
        return Optional.ofNullable(typeArguments);
    }

    @Override
    public Optional<ObjectCreationExpr> asObjectCreationExpr() {
        return Optional.of(this);
    }


    @Override
    public ObjectCreationExpr clone() {
        // The deep copy comes from CloneVisitor, whose result type is broader, hence the cast.
        return (ObjectCreationExpr) accept(new CloneVisitor(), null);
    }

    @Override
    public ObjectCreationExpr toObjectCreationExpr() {
        return this;
    }

    @Override
    public boolean isDiamondRedundant() {
        // Requires both a diamond and an assignment or invocation context; a diamond anywhere else
        // is reported as not redundant.
        return isUsingDiamondOperator() && (appearsInAssignmentContext() || appearsInInvocationContext());
    }


    /**
     * The type to be instantiated
     */
    @Override
    public com.github.javaparser.ast.type.ClassOrInterfaceType getType() {
        return type;
    }

    /**
     * Sets the body of the anonymous class.
     *
     * @param anonymousClassBody the body, may be null
     * @return this, the ObjectCreationExpr
     * @see #getAnonymousClassBody()
     */
    public ObjectCreationExpr setAnonymousClassBody(final NodeList<BodyDeclaration<?>> anonymousClassBody) {
        NodeList<BodyDeclaration<?>> oldBody = this.anonymousClassBody;
        // The same-instance check also makes null-to-null a no-op.
        if (anonymousClassBody == oldBody) {
            return this;
        }
        notifyPropertyChange(ObservableProperty.ANONYMOUS_CLASS_BODY, oldBody, anonymousClassBody);
        if (oldBody != null) {
            oldBody.setParentNode(null);
        }
        this.anonymousClassBody = anonymousClassBody;
        // Passing null leaves no body, so getAnonymousClassBody then returns empty.
        setAsParentNodeOfList(anonymousClassBody);
        return this;
    }

    @Override
    public ResolvedConstructorDeclaration resolve() {
        // Delegates to the symbol resolver, asking for the constructor declaration this expression
        // invokes.
        return getSymbolResolver().resolveDeclaration(this, ResolvedConstructorDeclaration.class);
    }

    /**
     * The arguments of the constructor.
     *
     * @param arguments the arguments, can not be null
     * @return this, the ObjectCreationExpr
     * @see #getArguments()
     */
    @Override
    public ObjectCreationExpr setArguments(final NodeList<Expression> arguments) {
        // Null is rejected, while an empty list is allowed.
        Assertions.assertNotNull(arguments);
        NodeList<Expression> oldArguments = this.arguments;
        if (arguments == oldArguments) {
            return this;
        }
        notifyPropertyChange(ObservableProperty.ARGUMENTS, oldArguments, arguments);
        if (oldArguments != null) {
            oldArguments.setParentNode(null);
        }
        this.arguments = arguments;
        setAsParentNodeOfList(arguments);
        return this;
    }

    public void addAnonymousClassBodyMember(BodyDeclaration<?> body) {
        // Creates the list lazily through the setter, so it gets its parent link and a change
        // notification, and the expression then reports a present anonymous body.
        if (anonymousClassBody == null) {
            setAnonymousClassBody(new NodeList<>());
        }
        anonymousClassBody.add(body);
    }

    @Override
    public MetaModel getMetaModel() {
        return MetaModels.objectCreationExprMetaModel;
    }


    @Override
    public ObjectCreationExpr setTypeArguments(final NodeList<Type> typeArguments) {
        // Null is accepted here and means no explicit type arguments.
        final NodeList<Type> oldTypeArguments = this.typeArguments;
        if (typeArguments == oldTypeArguments) {
            return this;
        }
        notifyPropertyChange(ObservableProperty.TYPE_ARGUMENTS, oldTypeArguments, typeArguments);
        if (oldTypeArguments != null)
            oldTypeArguments.setParentNode(null);
        this.typeArguments = typeArguments;
        setAsParentNodeOfList(typeArguments);
        return this;
    }

    @Override
    public boolean remove(Node node) {
        // Null never matches a child, so nothing is removed.
        if (node == null)
            return false;
        // Children are searched by identity in this order: body members, arguments, scope, type
        // arguments; only the first match is removed, and the later lists are not examined.
        if (anonymousClassBody != null) {
            for (int i = 0; i < anonymousClassBody.size(); i++) {
                if (anonymousClassBody.get(i) == node) {
                    anonymousClassBody.remove(i);
                    return true;
                }
            }
        }
        {
            // No null check, because setArguments asserts that arguments is non-null.
            for (int i = 0; i < arguments.size(); i++) {
                if (arguments.get(i) == node) {
                    arguments.remove(i);
                    return true;
                }
            }
        }
        if (scope != null) {
            if (node == scope) {
                // Removing the scope goes through setScope, so the node is detached and observers
                // are notified.
                removeScope();
                return true;
            }
        }
        if (typeArguments != null) {
            for (int i = 0; i < typeArguments.size(); i++) {
                if (typeArguments.get(i) == node) {
                    typeArguments.remove(i);
                    return true;
                }
            }
        }

        // The type is not searched, so a request to remove it falls to the superclass along with
        // any other unmatched node.
        return super.remove(node);
    }

    @Override
    public boolean replace(Node node, Node replacementNode) {
        if (node == null)
            return false;
        if (anonymousClassBody != null) {
            for (int i = 0; i < anonymousClassBody.size(); i++) {
                if (anonymousClassBody.get(i) == node) {
                    // The replacement is cast to the slot's element type; a node of the wrong kind
                    // throws ClassCastException.
                    anonymousClassBody.set(i, (BodyDeclaration) replacementNode);
                    return true;
                }
            }
        }
        {
            for (int i = 0; i < arguments.size(); i++) {
                if (arguments.get(i) == node) {
                    arguments.set(i, (Expression) replacementNode);
                    return true;
                }
            }
        }
        if (scope != null) {
            if (node == scope) {
                setScope((Expression) replacementNode);
                return true;
            }
        }
        // Unlike remove, replace also matches the required type child and swaps it through
        // setType, which rejects a null replacement.
        if (node == type) {
            setType((com.github.javaparser.ast.type.ClassOrInterfaceType) replacementNode);
            return true;
        }
        if (typeArguments != null) {
            for (int i = 0; i < typeArguments.size(); i++) {
                if (typeArguments.get(i) == node) {
                    typeArguments.set(i, (Type) replacementNode);
                    return true;
                }
            }
        }

        return super.replace(node, replacementNode);
    }

}
